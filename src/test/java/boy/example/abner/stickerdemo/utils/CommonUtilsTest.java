package boy.example.abner.stickerdemo.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommonUtilsTest {
    @Test
    public void asciiCountsHalfOthersOneRounded() {
        assertEquals(2, CommonUtils.calculateLength("abc"));
        assertEquals(3, CommonUtils.calculateLength("ab\u00e9\u4e2d"));
        assertEquals(1, CommonUtils.calculateLength("\u0000"));
        assertEquals(0, CommonUtils.calculateLength(""));
    }
}
