/*
 * Holds one search suggestion string, which is set at construction and can be read or replaced
 * later.
 */
package adil.free;

public class SuggestionItem {

    //SearchView Suggestions are SuggestionItem objects.
    String searchSuggestion;

    SuggestionItem(String search){
        searchSuggestion = search;
    }

    public String getSearchSuggestion() {
        return searchSuggestion;
    }

    public void setSearchSuggestion(String searchSuggestion) {
        this.searchSuggestion = searchSuggestion;
    }
}
