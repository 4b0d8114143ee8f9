package com.teltera.item;

/**
 * One row of a subcategory list: its id, its name (may hold HTML), the number of its stories
 * and, for teachings, an image. Reader search hits reuse it with the verse's book and chapter.
 */
public class Item_Category {

    /**
     * All values are kept as the text that was read, storyNum too. Unlike Item_StoryList and
     * Item_Reader, a field that was never set reads as null, not "".
     */
    private String catId, catName, storyNum, xmlName, poemIndex, teachingsImage;

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getStoryNum() {
        return storyNum;
    }

    public void setStoryNum(String storyNum) {
        this.storyNum = storyNum;
    }

    public String getXmlName() {
        return xmlName;
    }

    public void setXmlName(String xmlName) {
        this.xmlName = xmlName;
    }

    public String getPoemIndex() {
        return poemIndex;
    }

    public void setPoemIndex(String poemIndex) {
        this.poemIndex = poemIndex;
    }

    public String getTeachingsImage() {
        return teachingsImage;
    }

    public void setTeachingsImage(String teachingsImage) {
        this.teachingsImage = teachingsImage;
    }
}
