package adil.free;

public class SuggestionItem {

    //SearchView Suggestions are SuggestionItem objects.
    String searchSuggeston;

    /**
     * Holds one suggestion text exactly as given, null included.
     */
    SuggestionItem(String search){
        searchSuggeston = search;
    }

    public String getSearchSuggeston() {
        return searchSuggeston;
    }

    public void setSearchSuggeston(String searchSuggeston) {
        this.searchSuggeston = searchSuggeston;
    }
}
