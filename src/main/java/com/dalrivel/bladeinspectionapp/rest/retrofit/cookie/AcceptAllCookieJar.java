package com.dalrivel.bladeinspectionapp.rest.retrofit.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps every cookie in memory for the life of the jar. A cookie replaces a kept one with the same
 * name, domain and path; expired cookies are dropped when cookies are loaded.
 */
public class AcceptAllCookieJar implements CookieJar {

    private final List<Cookie> cookies = new ArrayList<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            final Iterator<Cookie> iterator = cookies.iterator();
            while (iterator.hasNext()) {
                final Cookie kept = iterator.next();
                if (kept.name().equals(cookie.name()) && kept.domain().equals(cookie.domain())
                        && kept.path().equals(cookie.path())) {
                    iterator.remove();
                }
            }
            cookies.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        final long now = System.currentTimeMillis();
        final List<Cookie> result = new ArrayList<>();
        final Iterator<Cookie> iterator = cookies.iterator();
        while (iterator.hasNext()) {
            final Cookie cookie = iterator.next();
            if (cookie.expiresAt() < now) {
                iterator.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
