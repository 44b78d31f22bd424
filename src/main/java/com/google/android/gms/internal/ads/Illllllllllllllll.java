/*
 * Declares a store of settings with typed getters and setters for JSON, long, int, boolean and
 * nullable string values. Callers reach each value through an overloaded pair: a no-argument read
 * and a one-argument write. Implementations decide how the values are held and saved.
 */
package com.google.android.gms.internal.ads;

import javax.annotation.Nullable;

import org.json.JSONObject;

public interface Illllllllllllllll {
    aiv Wwwwwwwwwwwwwwwwwwwww();

    void Wwwwwwwwwwwwwwwwwwwwww();

    JSONObject Wwwwwwwwwwwwwwwwwwwwwww();

    long Wwwwwwwwwwwwwwwwwwwwwwww();

    int Wwwwwwwwwwwwwwwwwwwwwwwww();

    long Wwwwwwwwwwwwwwwwwwwwwwwwww();

    Kkkkkkkk Wwwwwwwwwwwwwwwwwwwwwwwwwww();

    int Wwwwwwwwwwwwwwwwwwwwwwwwwwww();

    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwww(String value);

    boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwww();

    @Nullable String Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww();

    /**
     * The only query that takes a key, so this one check is per key rather than a single stored
     * flag.
     */
    boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String key);

    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String value);

    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(boolean value);

    boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();

    @Nullable String Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();

    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String value);

    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(boolean value);

    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(int value);

    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(long value);

    /**
     * Accepts null, matching the nullable getters, so a stored string can be cleared.
     */
    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(@Nullable String value);

    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(boolean value);

    boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();

    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(int value);

    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(long value);

    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(@Nullable String value);

    /**
     * Takes a key, a value and a commit flag, so the caller chooses per call whether to commit.
     */
    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String key, String value, boolean commit);

    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(boolean value);

    boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
}
