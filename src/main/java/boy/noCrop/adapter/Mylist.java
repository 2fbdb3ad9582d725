package boy.noCrop.adapter;

public class Mylist {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
