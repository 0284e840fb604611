/*
 * Keeps one set of profile values in static fields shared by the whole process; the object from
 * getInstance holds no state of its own, because every accessor is static and works without it.
 */
package com.zenviro.probivauto.model;

public class Profile {
    private static volatile Profile instance;

    /**
     * Until its setter runs, each string reads null and each int reads 0.
     */
    private static String uuid;
    private static int id;
    private static String email;
    private static int checks;
    private static int isSub;
    private static String sub;

    /**
     * Creates the instance lazily with double-checked locking; volatile on instance lets the
     * unsynchronized first check see a fully built object.
     */
    public static Profile getInstance() {
        if (instance == null) {
            synchronized(Profile.class) {
                if (instance == null) {
                    instance = new Profile();
                }
            }
        }
        return instance;
    }

    public static void setUUID(String uuid) {
        Profile.uuid = uuid;
    }

    public static void setUserId(int id) {
        Profile.id = id;
    }

    public static void setEmail(String email) {
        Profile.email = email;
    }

    public static void setChecks(int checks) {
        Profile.checks = checks;
    }

    public static void setIsSub(int isSub) {
        Profile.isSub = isSub;
    }

    public static void setSub(String sub) {
        Profile.sub = sub;
    }

    public static String getUUID() {
        return uuid;
    }

    public static int getUserId() {
        return id;
    }

    public static String getEmail() {
        return email;
    }

    public static int getChecks() {
        return checks;
    }

    public static int getIsSub() {
        return isSub;
    }

    public static String getSub() {
        return sub;
    }
}
