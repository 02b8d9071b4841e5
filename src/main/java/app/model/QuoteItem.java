package app.model;

import java.util.ArrayList;

/** One dictionary term: its name and meaning, image, category and sections (headings with their texts). */
public class QuoteItem {
    private int id;
    private String name;
    private String meaning;
    private String imageName;
    private String category;
    private ArrayList<String> groups = new ArrayList<>();
    private ArrayList<String> children = new ArrayList<>();

    public QuoteItem() {
    }

    public QuoteItem(int id, String name, String meaning, String imageName, String category) {
        this.id = id;
        this.name = name;
        this.meaning = meaning;
        this.imageName = imageName;
        this.category = category;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getImageName() {
        return imageName;
    }

    public String getCategory() {
        return category;
    }

    /** Section headings. */
    public ArrayList<String> getGroups() {
        return groups;
    }

    /** Section texts, index-aligned with the headings. */
    public ArrayList<String> getChildren() {
        return children;
    }
}
