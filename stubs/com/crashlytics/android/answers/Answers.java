// Stand-in for Fabric Answers (com.crashlytics.android.answers.Answers), which no package registry
// serves. Only the members the app calls. Events record nothing.
package com.crashlytics.android.answers;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
    }
}
