package com.torrania.root.utils;

/**
 * Holds one UserContext per thread, so each request sees the headers of its own caller.
 */
public final class UserContextHolder {

    private static final ThreadLocal<UserContext> context = ThreadLocal.withInitial(UserContext::new);

    private UserContextHolder() {
    }

    public static UserContext getContext() {
        return context.get();
    }
}
