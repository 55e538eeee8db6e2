/*
 * Banner size format passed to createBannerAdapter; it holds no fields.
 */
package com.bribetra.sdk.model.banner;

public class BannerFormat {
}
