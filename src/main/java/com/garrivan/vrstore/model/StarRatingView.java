package com.garrivan.vrstore.model;

import android.widget.ImageView;

import com.garrivan.vrstore.R;

/**
 * Five star images showing a score from 0 to 10: each star stands for two points, so 7 shows
 * three full stars, a half star and an empty one.
 */
public class StarRatingView {

    private final ImageView[] stars;

    public StarRatingView(ImageView star1, ImageView star2, ImageView star3, ImageView star4,
            ImageView star5) {
        stars = new ImageView[] {star1, star2, star3, star4, star5};
    }

    public StarRatingView(ImageView star1, ImageView star2, ImageView star3, ImageView star4,
            ImageView star5, int score) {
        this(star1, star2, star3, star4, star5);
        setRating(score);
    }

    /**
     * Star i takes score - 2i points: 2 or more is full, 1 is half, less is empty. Score 7 gives
     * 7, 5, 3, 1, -1, so three full stars, one half and one empty. Above 10, all five are full; at
     * 0 or below, all are empty.
     */
    public void setRating(int score) {
        for (int i = 0; i < stars.length; i++) {
            int points = score - 2 * i;
            stars[i].setImageResource(points >= 2 ? R.mipmap.ic_star_full
                    : points == 1 ? R.mipmap.ic_star_half : R.mipmap.ic_star_empty);
        }
    }
}
