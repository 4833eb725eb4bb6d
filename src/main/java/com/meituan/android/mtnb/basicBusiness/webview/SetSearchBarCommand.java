/*
 * Parses search-bar settings from JSON in message.b_3 into a SearchBarInput and returns that
 * object as the command result. The outcome is recorded in source.b_3: 10 after a successful
 * parse, and 11 when parsing throws, with the exception message returned instead.
 * SetSearchBarResponseHnadler acts only on 10 and rebuilds SearchBarInput from source.d for a
 * SetSearchBarListener.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.google.gson.Gson;
import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *
 * 设置SetSearchBar 基础能力
 */
public class SetSearchBarCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("a6596c5e21774405b007e47699afe7b9");
    }

    @Override
    public Object onExecute(g source) {
        // Catching Throwable means every outcome of fromJson, Errors included, ends in one of the
        // two paths below, and each of them overwrites this value.
        source.b_3 = 12;
        try {
            // Gson returns null for a null string without throwing, so that case still reports 10,
            // with a null result.
            SearchBarInput input = new Gson().fromJson(message.b_3, SearchBarInput.class);
            source.b_3 = 10;
            return input;
        } catch (Throwable e) {
            source.b_3 = 11;
            // The result is the message string, not the exception, and Throwable.getMessage can
            // itself return null.
            return e.getMessage();
        }

    }

    public interface SetSearchBarListener {
        void onSetSearchBar(SearchBarInput entity);
    }

    /**
     * Gson fills these fields by matching JSON keys to the field names; the getters and setters
     * are plain accessors.
     */
    public static class SearchBarInput {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int isShowSearch;
        public String searchText;
        public String searchTextColor;
        public long searchCateId;

        public int getIsShowSearch() {
            return isShowSearch;
        }

        public void setIsShowSearch(int isShowSearch) {
            this.isShowSearch = isShowSearch;
        }

        public String getSearchText() {
            return searchText;
        }

        public void setSearchText(String searchText) {
            this.searchText = searchText;
        }

        public String getSearchTextColor() {
            return searchTextColor;
        }

        public void setSearchTextColor(String searchTextColor) {
            this.searchTextColor = searchTextColor;
        }

        public long getSearchCateId() {
            return searchCateId;
        }

        public void setSearchCateId(long searchCateId) {
            Object[] os = {Long.valueOf(searchCateId)};
            ChangeQuickRedirect changeQuickRedirect = SearchBarInput.changeQuickRedirect;
            // With a PatchProxy redirect active, the dispatched call takes the place of the
            // assignment below.
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ecdbf6cd97b95309c8befb148fcd8612",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "ecdbf6cd97b95309c8befb148fcd8612");
                return;
            }
            this.searchCateId = searchCateId;
        }
    }
}
