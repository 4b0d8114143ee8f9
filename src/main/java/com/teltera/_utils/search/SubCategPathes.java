/*
 * Asset paths of the subcategory XML files, one per category id prefix. AbstractSearch implements
 * this interface so getSubCategName can open them by constant name when turning an id into a
 * display name.
 */
package com.teltera._utils.search;

public interface SubCategPathes {

    String CATEG2 = "jesus/subcategory2.xml";
    String CATEG202 = "jesus/subcategory202.xml";
    String CATEG203 = "jesus/subcategory203.xml";
    String CATEG4 = "history/subcategory4.xml";
    String CATEG5 = "people/subcategory5.xml";
    String CATEG501 = "people/subcategory501.xml";
    String CATEG502 = "people/subcategory502.xml";
    String CATEG503 = "people/subcategory503.xml";
    String CATEG50301 = "people/subcategory50301.xml";
    String CATEG50302 = "people/subcategory50302.xml";
    String CATEG504 = "people/subcategory504.xml";
    String CATEG505 = "people/subcategory505.xml";
    String CATEG6 = "animals/subcategory6.xml";
    String CATEG71 = "teachings/subcategory71.xml";
    String CATEG72 = "teachings_youtube/subcategory72.xml";

}
