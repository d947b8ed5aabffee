// Stand-in for AwesomeSplash's ConfigSplash: what the splash shows (background colour, logo, title)
// and for how long each step lasts.
package com.viksaa.sssplash.lib.model;

import com.daimajia.androidanimations.library.Techniques;

/**
 * Stores each splash setting as a plain field, with no defaults except an empty title; revealFlagX
 * and revealFlagY can be set, but this stub has no getters for them.
 */
public class ConfigSplash {
    private int backgroundColor;
    private int animCircularRevealDuration;
    private int revealFlagX;
    private int revealFlagY;
    private int logoSplash;
    private int animLogoSplashDuration;
    private Techniques animLogoSplashTechnique;
    private String titleSplash = "";
    private int animTitleDuration;

    public void setBackgroundColor(int colorRes) { backgroundColor = colorRes; }

    public void setAnimCircularRevealDuration(int millis) { animCircularRevealDuration = millis; }

    public void setRevealFlagX(int flag) { revealFlagX = flag; }

    public void setRevealFlagY(int flag) { revealFlagY = flag; }

    public void setLogoSplash(int drawableRes) { logoSplash = drawableRes; }

    public void setAnimLogoSplashDuration(int millis) { animLogoSplashDuration = millis; }

    public void setAnimLogoSplashTechnique(Techniques technique) { animLogoSplashTechnique = technique; }

    public void setTitleSplash(String title) { titleSplash = title; }

    public void setAnimTitleDuration(int millis) { animTitleDuration = millis; }

    public int getBackgroundColor() { return backgroundColor; }

    public int getAnimCircularRevealDuration() { return animCircularRevealDuration; }

    public int getLogoSplash() { return logoSplash; }

    public int getAnimLogoSplashDuration() { return animLogoSplashDuration; }

    public Techniques getAnimLogoSplashTechnique() { return animLogoSplashTechnique; }

    public String getTitleSplash() { return titleSplash; }

    public int getAnimTitleDuration() { return animTitleDuration; }
}
