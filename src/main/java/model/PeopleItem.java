package model;

/** One cell of the people grid: a term's id, name and image. */
public class PeopleItem {
    private final int id;
    private final String name;
    private final String imageName;

    public PeopleItem(int id, String name, String imageName) {
        this.id = id;
        this.name = name;
        this.imageName = imageName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageName() {
        return imageName;
    }
}
