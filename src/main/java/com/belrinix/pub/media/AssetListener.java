/*
 * Declares an empty class with no fields or methods.
 */
package com.belrinix.pub.media;

public class AssetListener{
}
