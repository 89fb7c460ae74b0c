package com.ralneza.ttn;

import java.util.ArrayList;
import java.util.List;

/**
 * One VOD category and its sub-categories. The list starts empty, as a category without a
 * "categorylist" never has it set.
 */
public class VODModel {

    String categoryName;
    List<SubCategoryModel> subCategoriesList = new ArrayList<>();

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<SubCategoryModel> getSubCategoriesList() {
        return subCategoriesList;
    }

    public void setSubCategoriesList(List<SubCategoryModel> subCategoriesList) {
        this.subCategoriesList = subCategoriesList;
    }
}
