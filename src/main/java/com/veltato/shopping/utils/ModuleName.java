package com.veltato.shopping.utils;

/**
 * Where a search was started from; sent with the search request as "f".
 */
public enum ModuleName {

    search_input("search_input"), search_recommend("search_recommend"), hot_search("hot_search")
    , search_history("search_history"), category("category"), clipeBoard("clipeBoard");
    private String name;
    ModuleName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
