// Stand-in for the maker's data library: the logged user.
package com.telmezo.data.models;

public class User {
    private final String _acceptLatestTosUrl;

    public User(String acceptLatestTosUrl) {
        _acceptLatestTosUrl = acceptLatestTosUrl;
    }

    public String getAcceptLatestTosUrl() {
        return _acceptLatestTosUrl;
    }
}
