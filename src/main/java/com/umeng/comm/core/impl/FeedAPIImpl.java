/*
 * Turns each feed operation into one request against the community server. Each method picks a
 * request class or a path and adds body params such as ids, the page size from Constants.COUNT and
 * optional filters. It then hands off through performAsync with the response type the listener
 * expects. Overloads without an order, type or Bundle delegate to the fuller form with a default.
 * That default often shows up as a param left out rather than a value sent. No fields are kept, so
 * calls do not depend on each other.
 */
package com.umeng.comm.core.impl;

import android.location.Location;
import android.os.Bundle;

import com.umeng.comm.core.FeedAPI;
import com.umeng.comm.core.beans.Comment.CommentOrder;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.FeedItem.FEED_TYPE;
import com.umeng.comm.core.beans.FeedItem.FeedOrder;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Request.HttpType;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.requests.FeedForwardRequest;
import com.umeng.comm.core.nets.requests.FeedPostRequest;
import com.umeng.comm.core.nets.requests.FeedSpammerRequest;
import com.umeng.comm.core.nets.requests.FeedsRankRequest;
import com.umeng.comm.core.nets.requests.FeedsRequest;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsRankResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.LikesResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.utils.Log;

import java.util.List;
import java.util.Set;

/**
 * Feed API implementation.
 * 
 */
public class FeedAPIImpl implements FeedAPI {

    @Override
    public void fetchLastestFeeds(FetchListener<FeedsResponse> requestListener) {
        // The path comes from FeedsRequest itself; only the page size is added here.
        FeedsRequest request = new FeedsRequest(requestListener);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(FeedsResponse.class);
    }

    @Override
    public void fetchHotestFeeds(FetchListener<FeedsRankResponse> requestListener, int interval, int startTime) {
        // interval goes out as days and startTime as start, so the caller picks the ranking
        // window. For example, interval 7 and startTime 0 send days=7 and start=0.
        FeedsRankRequest request = new FeedsRankRequest(requestListener);
        request.addBodyParams("count", Constants.COUNT);
        request.addBodyParams("days", interval);
        request.addBodyParams("start", startTime);
        request.performAsync(FeedsRankResponse.class);
    }
    
    @Override
    public void fetchTopicHotestFeeds(int topicId, FetchListener<FeedsRankResponse> requestListener, int interval, int startTime) {
        FeedsRankRequest request = new FeedsRankRequest(requestListener);
        request.addBodyParams("count", Constants.COUNT);
        request.addBodyParams("days", interval);
        request.addBodyParams("start", startTime);
        // Same body as fetchHotestFeeds plus topic_id, which narrows the ranking to one topic.
        request.addBodyParams("topic_id", topicId);
        request.performAsync(FeedsRankResponse.class);
    }

    @Override
    public void postFeed(FeedItem item, SimpleFetchListener<FeedItemResponse> requestListener) {
        // FeedPostRequest builds its body from the FeedItem, so no params are added here.
        new FeedPostRequest(item, requestListener).performAsync(FeedItemResponse.class);
    }

    @Override
    public void forward(FeedItem forwardFeed, SimpleFetchListener<FeedItemResponse> listener) {
        FeedForwardRequest request = new FeedForwardRequest(listener);
        // The new feed that carries the forward is set after construction and before performAsync,
        // so it is in place when the request is sent.
        request.setNewFeed(forwardFeed);
        request.performAsync(FeedItemResponse.class);
    }

    @Override
    public void fetchFeedWithId(String feedId, FetchListener<FeedItemResponse> requestListener) {
        // Passing a null Bundle makes the fuller overload skip its extra-param loop.
        this.fetchFeedWithId(feedId, null, requestListener);
    }

    @Override
    public void fetchFeedWithId(String feedId, Bundle params, FetchListener<FeedItemResponse> requestListener) {
        Request<FeedItemResponse> request = new Request<FeedItemResponse>("v2/feed/",
                requestListener);
        request.addBodyParams("feed_id", feedId);
        request.addBodyParams("count", Constants.COUNT);
        // Each Bundle entry becomes a body param under its own key, added after feed_id and count.
        // params.get passes the value with its own type rather than as a string.
        if (null != params) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                request.addBodyParams(key, params.get(key));
                Log.e("", "### 我的参数 " + key + ", 参数值 : " + params.getString(key));
            }
        }
        request.performAsync(FeedItemResponse.class);
    }

    @Override
    public void deleteFeed(String feedId, CommListener requestListener) {
        // Uses the same path as fetchFeedWithId, told apart only by the DELETE verb.
        Request request = new Request(HttpType.DELETE, "v2/feed/", requestListener);
        request.addBodyParams("feed_id", feedId);
        request.performAsync(Response.class);
    }

    @Override
    public void fetchUserTimeLine(String fuid, FetchListener<FeedsResponse> requestListener) {
        // MULT is the default and, in the fuller form, means no type param is sent at all.
        fetchUserTimeLine(fuid, FEED_TYPE.MULT, requestListener);
    }
    
    @Override
    public void fetchUserTimeLine(String fuid, FEED_TYPE feedType, FetchListener<FeedsResponse> requestListener) {
        Request request = new Request("v2/user/timeline", requestListener);
        request.addBodyParams("fuid", fuid);
        request.addBodyParams("count", Constants.COUNT);
        // A null or MULT type leaves type out of the body. Any other FEED_TYPE is sent by its
        // toString name.
        if (feedType != null && feedType != FEED_TYPE.MULT) {
            request.addBodyParams("type", feedType.toString());
        }
        request.performAsync(FeedsResponse.class);
    }

    @Override
    public void fetchTopicFeed(String topicId, FetchListener<FeedsResponse> listener) {
        // A null order leaves order out of the body in the fuller overload.
        fetchTopicFeed(topicId, null, listener);
    }

    @Override
    public void fetchTopicFeed(String topicId, FeedOrder order, FetchListener<FeedsResponse> listener) {
        Request request = new Request("v2/topic/feeds", listener);
        request.addBodyParams("topic_id", topicId);
        request.addBodyParams("count", Constants.COUNT);
        // Only a non-null order is sent, as its toString name.
        if (order != null)
            request.addBodyParams("order", order.toString());
        request.performAsync(FeedsResponse.class);
    }

    @Override
    public void spammerFeed(String feedId, FetchListener<SimpleResponse> listener) {
        new FeedSpammerRequest(feedId, listener).performAsync(SimpleResponse.class);
    }

    @Override
    public void fetchFriendsFeed(FetchListener<FeedsResponse> requestListener) {
        FeedsRequest request = new FeedsRequest(requestListener);
        request.addBodyParams("count", Constants.COUNT);
        // source=friends is what separates this from fetchLastestFeeds, which uses the same
        // request class and count.
        request.addBodyParams("source", "friends");
        request.performAsync(FeedsResponse.class);
    }

    @Override
    public void fetchFeedLikes(String feedId, SimpleFetchListener<LikesResponse> requestListener) {
        Request request = new Request("v2/feed/likes", requestListener);
        request.addBodyParams("feed_id", feedId);
        request.performAsync(LikesResponse.class);
    }

    @Override
    public void fetchFeedComments(String feedId, SimpleFetchListener<CommentResponse> requestListener) {
        // DESC is the default order, and the fuller form sends no order param for it.
        fetchFeedComments(feedId, CommentOrder.DESC, requestListener);
    }

    @Override
    public void fetchFeedComments(String feedId, CommentOrder order,
            SimpleFetchListener<CommentResponse> requestListener) {
        Request request = new Request("v2/feed/comments", requestListener);
        // Only ASC and MOST_LIKED_FIRST add an order param. DESC, null or any other value leave it
        // out.
        if (order == CommentOrder.ASC) {
            request.addBodyParams("order", CommentOrder.ASC.toString());
        } else if (order == CommentOrder.MOST_LIKED_FIRST) {
            request.addBodyParams("order", CommentOrder.MOST_LIKED_FIRST.toString());
        }
        request.addBodyParams("count", Constants.COUNT);
        request.addBodyParams("feed_id", feedId);
        request.performAsync(CommentResponse.class);
    }

    @Override
    public void sendFeedShareAnalysis(String feedId, String shareMedia) {
        // The request is built without a listener, so this call reports nothing back to its
        // caller.
        Request request = new Request("v2/feed/share_callback");
        request.addBodyParams("feed_id", feedId);
        request.addBodyParams("platform", shareMedia);
        request.performAsync(SimpleResponse.class);
    }

    @Override
    public void fetchNearByFeed(Location location, FetchListener<FeedsResponse> requestListener) {
        Request request = new Request("v2/feed/nearby", requestListener);
        // Latitude and longitude are read from location as doubles. A null location throws
        // NullPointerException here, before the request is sent.
        request.addBodyParams("lat", location.getLatitude());
        request.addBodyParams("lng", location.getLongitude());
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(FeedsResponse.class);
    }

    @Override
    public void fetchFavoritesFeed(FetchListener<FeedsResponse> listener) {
        // Sends no page size or other params.
        new Request<FeedsResponse>("v2/user/favourites", listener).performAsync(FeedsResponse.class);
    }

    @Override
    public void favoriteFeed(String feedId, SimpleFetchListener<SimpleResponse> listener) {
        // Favoriting and cancelling share one path and differ only in the verb: POST adds the
        // favorite, DELETE removes it.
        Request request = new Request(HttpType.POST, "v2/feed/favourite", listener);
        request.addBodyParams("feed_id", feedId);
        request.performAsync(SimpleResponse.class);
    }

    @Override
    public void cancelFavoriteFeed(String feedId, SimpleFetchListener<SimpleResponse> listener) {
        Request request = new Request(HttpType.DELETE, "v2/feed/favourite", listener);
        request.addBodyParams("feed_id", feedId);
        request.performAsync(SimpleResponse.class);
    }

    @Override
    public void fetchRealTimeFeed(FetchListener<FeedsResponse> requestListener) {
        Request request = new Request("v2/feeds/stream", requestListener);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(FeedsResponse.class);
    }
    
    @Override
    public void fetchFeedsWithIds(List<String> ids, FetchListener<FeedsResponse> requestListener) {
        Request request = new Request("v2/feeds/", requestListener);
        // The whole id list is passed as one param value; Request decides how it is encoded.
        request.addBodyParams("feed_ids", ids);
        request.performAsync(FeedsResponse.class);
    }
    
    @Override
    public void fetchComplexFeedsWhithIds(List<String> ids, FetchListener<FeedsResponse> requestListener) {
        // Same body as fetchFeedsWithIds plus count, sent to the v1 path instead of v2.
        Request request = new Request("v1/feeds/", requestListener);
        request.addBodyParams("feed_ids", ids);
        request.addBodyParams("count", Constants.COUNT);
        request.performAsync(FeedsResponse.class);
    }
    
    @Override
    public void fetchTopicRecommendFeed(String fuid, FetchListener<FeedsResponse> listener) {
        // The string argument goes out as topic_id, with an explicit GET.
        Request request = new Request(HttpType.GET, "v2/topic/recommended_feed", listener);
        request.addBodyParams("topic_id", fuid);
        request.performAsync(FeedsResponse.class);
    }

}
