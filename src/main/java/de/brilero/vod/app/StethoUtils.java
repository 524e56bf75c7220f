/*
 * Offers a static install hook taking the Application, whose body does nothing.
 */
package de.brilero.vod.app;

import android.app.Application;

public class StethoUtils {

    public static void install(Application app) {
    }


}
