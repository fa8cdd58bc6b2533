/*
 * Supplies static data-binding adapters that load a remote image URL into an ImageView with
 * Picasso, one adapter per layout attribute (imageUrl, videoImageUrl, videoLargeImageUrl,
 * avatarImageUrl, chatAvatarImageUrl). The binding calls the matching method whenever the bound
 * value changes. Each adapter returns early on a null or empty URL; the two video adapters clear
 * the view first, while the others leave whatever image it already held. Subclasses extend
 * BaseObservable through this class, so bound expressions on them can be refreshed with
 * notifyChange.
 */
package com.welvanex.hangtime.viewmodel.base;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.BindingAdapter;

import com.welvanex.hangtime.R;
import com.squareup.picasso.Picasso;

abstract public class BaseViewModel extends BaseObservable
{
    @BindingAdapter("imageUrl")
    public static void loadImage(ImageView imageView, String url)
    {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        
        Picasso.with(imageView.getContext())
                .load(url)
                .noPlaceholder()
                .into(imageView);
    }

    @BindingAdapter("videoLargeImageUrl")
    public static void loadLargeVideoThumbnail(ImageView imageView, String url)
    {
        // Clearing first means a reused view never keeps an earlier thumbnail while the new one
        // downloads, or when the new URL is empty.
        imageView.setImageDrawable(null);
        
        if (TextUtils.isEmpty(url)) {
            return;
        }
        
        // The target size comes from integer resources; centerInside with onlyScaleDown fits the
        // image inside that box, keeps its aspect ratio and never enlarges a smaller source.
        Picasso.with(imageView.getContext())
                .load(url)
                .resize(imageView.getResources().getInteger(R.integer.video_large_thumbnail_width), 
                        imageView.getResources().getInteger(R.integer.video_large_thumbnail_height))
                .centerInside()
                .onlyScaleDown()
                .noPlaceholder()
                .into(imageView);
    }

    @BindingAdapter("videoImageUrl")
    public static void loadVideoThumbnail(ImageView imageView, String url)
    {
        imageView.setImageDrawable(null);
        
        if (TextUtils.isEmpty(url)) {
            return;
        }
        
        Picasso.with(imageView.getContext())
                .load(url)
                .resize(imageView.getResources().getInteger(R.integer.video_thumbnail_width), 
                        imageView.getResources().getInteger(R.integer.video_thumbnail_height))
                .centerInside()
                .onlyScaleDown()
                .noPlaceholder()
                .into(imageView);
    }

    @BindingAdapter("avatarImageUrl")
    public static void loadAvatarImage(ImageView imageView, String url)
    {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        
        // The same value is used for both sides, so the avatar is fitted inside a square box.
        int min_width = imageView.getResources().getInteger(R.integer.user_avatar_image_min_width); //min width & height of the avatar button
        
        Picasso.with(imageView.getContext())
                .load(url)
                .resize(min_width, min_width)
                .centerInside()
                .onlyScaleDown()
                .noPlaceholder()
                .into(imageView);
    }

    @BindingAdapter("chatAvatarImageUrl")
    public static void loadChatAvatarImage(ImageView imageView, String url)
    {
        if (TextUtils.isEmpty(url)) {
            return;
        }
    
        int min_width = imageView.getResources().getInteger(R.integer.user_avatar_image_min_width); //min width & height of the avatar button
    
        // Unlike the other adapters, this one shows the chat_avatar_bg drawable while loading
        // instead of no placeholder.
        Picasso.with(imageView.getContext())
                .load(url)
                .resize(min_width, min_width)
                .centerInside()
                .onlyScaleDown()
                .placeholder(R.drawable.chat_avatar_bg)
                .into(imageView);
    }
}
