package com.crashlytics.android.answers;

/**
 * Stand-in for the Answers kit (served by no registry here): it is handed to Fabric and sends nothing.
 */
public final class Answers {

    @Override
    public String toString() {
        return "Answers";
    }
}
