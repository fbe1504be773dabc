/*
 * Pairs a refresh flag with a categoryId. The constructor is the only way to create one and sets
 * both, and the setters allow later changes.
 */
package com.veltato.shopping.bean;

/**
 * 刷新对象
 */
public class RefreshBean {
    private boolean isrefresh;
    private String categoryId;
    public RefreshBean(boolean isrefresh,String categoryId){
        this.isrefresh = isrefresh;
        this.categoryId = categoryId;
    }
    public boolean isIsrefresh() {
        return isrefresh;
    }

    public void setIsrefresh(boolean isrefresh) {
        this.isrefresh = isrefresh;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
