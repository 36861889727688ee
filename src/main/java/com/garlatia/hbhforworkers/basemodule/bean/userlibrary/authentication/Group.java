package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication;

import java.util.ArrayList;

/**
 * A first-level product class with its second-level classes (the children), as the category
 * lists show it. checked is the state of the group's select-all box.
 */
public class Group {
    private String id;
    private String title;
    private ArrayList<Child> children = new ArrayList<>();
    private boolean isChecked;

    public Group(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void addChildrenItem(Child child) {
        children.add(child);
    }

    /**
     * The list itself, not a copy.
     */
    public ArrayList<Child> getChildren() {
        return children;
    }

    public int getChildrenCount() {
        return children.size();
    }

    public Child getChildItem(int index) {
        return children.get(index);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
