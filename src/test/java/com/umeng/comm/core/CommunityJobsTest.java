package com.umeng.comm.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.FeedItem.FEED_TYPE;
import com.umeng.comm.core.beans.FeedItem.FeedOrder;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.UserAPIImpl;
import com.umeng.comm.core.login.AbsLoginImpl;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.AlbumResponse;
import com.umeng.comm.core.nets.responses.CategoryResponse;
import com.umeng.comm.core.nets.responses.CategoryTopicResponse;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.ConfigResponse;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedCommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsRankResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.ImageResponse;
import com.umeng.comm.core.nets.responses.LikeMeResponse;
import com.umeng.comm.core.nets.responses.LikesResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.NotificationResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.TopicItemResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each community job through CommunitySDK, the impl classes and NetworkFlinger, over HTTP to the
 * stand-in server (seeded with Alice u1, Bob u2, topics 1-3, Bob's feed f100 in topic 1 with a
 * location and Alice's f101 in topic 3 mentioning @Bob).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest extends CommunityTestBase {

    /**
     * Each test gets its own folder, removed afterwards, for the files it uploads.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Ids are kept in the order the server returned them, so list assertions also check ordering.
     */
    private static List<String> ids(FeedsResponse feeds) {
        List<String> ids = new ArrayList<String>();
        for (FeedItem item : feeds.result) {
            ids.add(item.id);
        }
        return ids;
    }

    /**
     * Posts a feed in one topic as whoever is logged in, and returns the id the server assigned.
     */
    private String post(String content, String topicId) {
        FeedItem item = new FeedItem();
        item.content = content;
        Topic topic = new Topic();
        topic.id = topicId;
        item.topics.add(topic);
        return await(FeedItemResponse.class, l -> sdk.postFeed(item, l)).result.id;
    }

    /**
     * A user with only id and name set, both to the given string. That is enough for follow, spam
     * and register calls.
     */
    private static CommUser user(String id) {
        CommUser user = new CommUser();
        user.id = id;
        user.name = id;
        return user;
    }

    @Test
    public void feedsArePostedForwardedFavouredReportedAndDeleted() {
        login("u1", "Alice");
        String posted = post("first post", "2");
        // The feed just posted comes first, so the latest list is newest first.
        FeedItem latest = await(FeedsResponse.class, l -> sdk.fetchLastestFeeds(l)).result.get(0);
        assertEquals("first post", latest.content);
        assertEquals("2", latest.topics.get(0).id);

        // A forward carries only its origin. The server sets the type to FORWARD, and the origin
        // id survives a refetch by id.
        FeedItem forward = new FeedItem();
        forward.originFeed = latest;
        FeedItem forwarded = await(FeedItemResponse.class, l -> sdk.forward(forward, l)).result;
        assertEquals(posted, forwarded.originFeed.id);
        assertEquals(posted, await(FeedItemResponse.class, l -> sdk.fetchFeedWithId(forwarded.id, l))
                .result.originFeed.id);
        assertEquals(FEED_TYPE.FORWARD, forwarded.type);

        await(SimpleResponse.class, l -> sdk.favoriteFeed(posted, l));
        assertEquals(List.of(posted), ids(await(FeedsResponse.class, l -> sdk.fetchFavoritesFeed(l))));
        await(SimpleResponse.class, l -> sdk.cancelFavoriteFeed(posted, l));
        assertTrue(await(FeedsResponse.class, l -> sdk.fetchFavoritesFeed(l)).result.isEmpty());

        // Reporting answers 0, and the server records the report with kind "feed".
        assertEquals(0, await(SimpleResponse.class, l -> sdk.spammerFeed(posted, l)).errCode);
        assertEquals("feed", server.spamReports.get(0).optString("kind"));

        // Alice is refused with 40003 when deleting Bob's f100, but may delete her own feed.
        // Fetching it afterwards answers 40004.
        assertEquals(40003, await(Response.class, l -> sdk.deleteFeed("f100", comm(l))).errCode);
        assertEquals(0, await(Response.class, l -> sdk.deleteFeed(posted, comm(l))).errCode);
        assertEquals(40004, await(FeedItemResponse.class, l -> sdk.fetchFeedWithId(posted, l)).errCode);
        // There is no listener here, so this only shows that the call does not throw.
        sdk.sendFeedShareAnalysis("f100", "WEIXIN");
    }

    @Test
    public void feedListsAreFetchedByEveryFilter() {
        login("u1", "Alice");
        String mine = post("mine", "1");
        // Before Bob is followed, the friends list holds only Alice's own feeds, newest first.
        // f100 joins once u2 is followed.
        assertEquals(List.of(mine, "f101"), ids(await(FeedsResponse.class, l -> sdk.fetchFriendsFeed(l))));
        await(Response.class, l -> sdk.followUser(user("u2"), l));
        assertEquals(List.of(mine, "f101", "f100"),
                ids(await(FeedsResponse.class, l -> sdk.fetchFriendsFeed(l))));
        // The real-time list shows all three feeds, followed or not.
        assertEquals(3, await(FeedsResponse.class, l -> sdk.fetchRealTimeFeed(l)).result.size());

        assertEquals(List.of("f100"), ids(await(FeedsResponse.class, l -> sdk.fetchUserTimeLine("u2", l))));
        // Alice has forwarded nothing in this test, so her FORWARD-only timeline is empty.
        assertEquals(List.of(), ids(await(FeedsResponse.class,
                l -> sdk.fetchUserTimeLine("u1", FEED_TYPE.FORWARD, l))));
        // Topic feeds default to newest first. FeedOrder.ASC turns that into oldest first.
        assertEquals(List.of(mine, "f100"), ids(await(FeedsResponse.class, l -> sdk.fetchTopicFeed("1", l))));
        assertEquals(List.of("f100", mine),
                ids(await(FeedsResponse.class, l -> sdk.fetchTopicFeed("1", FeedOrder.ASC, l))));

        // The like puts f100 first in topic 1's recommendations and in the hot list. Topic 3 holds
        // only f101.
        await(SimpleResponse.class, l -> sdk.postLike("f100", l));
        assertEquals("f100", await(FeedsResponse.class, l -> sdk.fetchTopicRecommendFeed("1", l)).result.get(0).id);
        assertEquals("f100", await(FeedsRankResponse.class, l -> sdk.fetchHotestFeeds(l, 7, 0)).result.get(0).id);
        assertEquals(List.of("f101"),
                ids(await(FeedsRankResponse.class, l -> sdk.fetchTopicHotestFeeds(3, l, 7, 0))));

        assertEquals(List.of("f100", "f101"),
                ids(await(FeedsResponse.class, l -> sdk.fetchFeedsWithIds(List.of("f100", "f101"), l))));
        // An unknown id such as "x" is left out of the result, and the call still succeeds.
        assertEquals(List.of("f101"),
                ids(await(FeedsResponse.class, l -> sdk.fetchComplexFeedsWhithIds(List.of("f101", "x"), l))));

        // The query point lies 0.1 degree south of f100. The returned item keeps its own latitude,
        // 39.9, not the query's.
        Location here = new Location("test");
        here.setLatitude(39.8);
        here.setLongitude(116.3);
        FeedItem near = await(FeedsResponse.class, l -> sdk.fetchNearByFeed(here, l)).result.get(0);
        assertEquals("f100", near.id);
        assertEquals(39.9, near.location.getLatitude(), 1e-9);

        // The "count" extra rides along with the fetch. The like from above shows as likeCount 1,
        // and the creator comes back filled in.
        Bundle extras = new Bundle();
        extras.putInt("count", 1);
        FeedItem one = await(FeedItemResponse.class, l -> sdk.fetchFeedWithId("f100", extras, l)).result;
        assertEquals(1, one.likeCount);
        assertEquals("Bob", one.creator.name);
    }

    @Test
    public void likesAreGivenListedAndTakenBack() {
        login("u1", "Alice");
        await(SimpleResponse.class, l -> sdk.postLike("f100", l));
        LikesResponse likes = await(LikesResponse.class, l -> sdk.fetchFeedLikes("f100", l));
        assertEquals("Alice", likes.result.get(0).creator.name);
        // Like pages count from 0: page 0 holds Alice's one like and page 1 is empty.
        assertEquals("f100", await(LikesResponse.class, l -> sdk.fetchUserLikes(0, l)).result.get(0).feedId);
        assertEquals(1, await(LikesResponse.class, l -> sdk.fetchTheUserLikes("u1", 0, l)).result.size());
        assertTrue(await(LikesResponse.class, l -> sdk.fetchTheUserLikes("u1", 1, l)).result.isEmpty());
        // Unliking removes Alice from the feed's like list.
        await(SimpleResponse.class, l -> sdk.postUnLike("f100", l));
        assertTrue(await(LikesResponse.class, l -> sdk.fetchFeedLikes("f100", l)).result.isEmpty());
    }

    @Test
    public void commentsArePostedLikedReportedAndDeleted() {
        login("u1", "Alice");
        Comment comment = new Comment();
        comment.feedId = "f100";
        comment.content = "nice";
        // Posting answers only a status. The comment's id comes from fetching the list afterwards.
        assertEquals(0, await(SimpleResponse.class, l -> sdk.postComment(comment, l)).errCode);
        Comment posted = await(CommentResponse.class, l -> sdk.fetchFeedComments("f100", l)).result.get(0);
        assertEquals("nice", posted.content);

        await(SimpleResponse.class, l -> sdk.likeComment(posted, l));
        assertEquals(1, await(CommentResponse.class, l -> sdk.fetchFeedComments("f100",
                Comment.CommentOrder.MOST_LIKED_FIRST, l)).result.get(0).likeCount);
        // Liking the copy fetched after the first like takes that like back, so likeCount returns
        // to 0.
        Comment reloaded = await(CommentResponse.class, l -> sdk.fetchFeedComments("f100", l)).result.get(0);
        await(SimpleResponse.class, l -> sdk.likeComment(reloaded, l));
        assertEquals(0, await(CommentResponse.class, l -> sdk.fetchFeedComments("f100", l)).result.get(0).likeCount);

        // spamComment and deleteComment report through a CommListener, hence comm(l).
        assertEquals(0, await(Response.class, l -> sdk.spamComment(posted.id, comm(l))).errCode);
        assertEquals(0, await(Response.class, l -> sdk.deleteComment("f100", posted.id, comm(l))).errCode);
        assertTrue(await(CommentResponse.class, l -> sdk.fetchFeedComments("f100", l)).result.isEmpty());
    }

    @Test
    public void topicsAreListedFollowedAndFetched() {
        login("u1", "Alice");
        // Seeded data: three topics and categories c1 and c2, with topic 3 filed under c2.
        assertEquals(3, await(TopicResponse.class, l -> sdk.fetchTopics(l)).result.size());
        assertEquals("c1", await(CategoryResponse.class, l -> sdk.fetchCategory(l)).result.get(0).id);
        assertEquals("3", await(CategoryTopicResponse.class, l -> sdk.fetchCategoryTopics(l, "c2")).result.get(0).id);
        assertEquals("VR电影", await(TopicItemResponse.class, l -> sdk.fetchTopicWithId("2", l)).result.name);

        Topic topic = new Topic();
        topic.id = "2";
        // Following topic 2 makes it Alice's first followed topic. Cancelling the follow empties
        // the list again.
        await(Response.class, l -> sdk.followTopic(topic, l));
        assertEquals("2", await(TopicResponse.class, l -> sdk.fetchFollowedTopics("u1", l)).result.get(0).id);
        await(Response.class, l -> sdk.cancelFollowTopic(topic, l));
        assertTrue(await(TopicResponse.class, l -> sdk.fetchFollowedTopics("u1", l)).result.isEmpty());
    }

    @Test
    public void searchFindsFeedsTopicsUsersAndNearbyFeeds() {
        // Search needs no login.
        assertEquals(List.of("f100"), ids(await(FeedsResponse.class, l -> sdk.searchFeed("欢迎", l))));
        assertEquals("3", await(TopicResponse.class, l -> sdk.searchTopic("眼镜", l)).result.get(0).id);
        assertEquals("u2", await(UsersResponse.class, l -> sdk.searchUser("bob", l)).result.get(0).id);
        // searchFeedNearby takes longitude before latitude: 116.4, 39.9 is f100's position.
        assertEquals(List.of("f100"),
                ids(await(FeedsResponse.class, l -> sdk.searchFeedNearby(116.4f, 39.9f, l))));
    }

    @Test
    public void recommendationsLeaveOutWhatIsFollowed() {
        login("u1", "Alice");
        // Bob is recommended until he is followed. After that the user list is empty.
        assertEquals("u2", await(UsersResponse.class, l -> sdk.fetchRecommendedUsers(l)).result.get(0).id);
        await(Response.class, l -> sdk.followUser(user("u2"), l));
        assertTrue(await(UsersResponse.class, l -> sdk.fetchRecommendedUsers(l)).result.isEmpty());
        await(SimpleResponse.class, l -> sdk.postLike("f101", l));
        assertEquals("f101", await(FeedsResponse.class, l -> sdk.fetchRecommendedFeeds(l)).result.get(0).id);

        Topic topic = new Topic();
        topic.id = "1";
        await(Response.class, l -> sdk.followTopic(topic, l));
        // After topic 1 is followed, two of the three topics are left to recommend.
        assertEquals(2, await(TopicResponse.class, l -> sdk.fetchRecommendedTopics(l)).result.size());
        assertEquals("u1", await(UsersResponse.class, l -> sdk.fetchActiveUsers("1", l)).result.get(0).id);
    }

    @Test
    public void imagesAreUploadedToTheAlbum() throws Exception {
        login("u1", "Alice");
        File image = folder.newFile("a.png");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        // The blocking upload returns a URL that serves back exactly the bytes written.
        ImageResponse blocking = sdk.uploadImage(image.getPath());
        assertArrayEquals(new byte[] {1, 2, 3}, new URL(blocking.result).openStream().readAllBytes());

        ImageResponse[] heard = new ImageResponse[1];
        // The listener runs before uploadImage returns, since heard[0] is read straight afterwards
        // without waiting.
        sdk.uploadImage(image.getPath(), new com.umeng.comm.core.listeners.Listeners.SimpleFetchListener<ImageResponse>() {
            @Override
            public void onComplete(ImageResponse response) {
                heard[0] = response;
            }
        });
        assertEquals(0, heard[0].errCode);
        AlbumResponse album = await(AlbumResponse.class, l -> sdk.fetchAlbums("u1", l));
        // The album lists both uploads in the order they were made.
        assertEquals(List.of(blocking.result, heard[0].result), album.result);

        // with no upload token to be had, the listener still hears the end
        CommConfig.setUploadPolicy(0);
        CommConfig.setLogin(null, null);
        boolean[] told = new boolean[1];
        // Here too the listener must run before the call returns, because told[0] is checked
        // without waiting.
        try {
            sdk.uploadImage(image.getPath(), new com.umeng.comm.core.listeners.Listeners.SimpleFetchListener<ImageResponse>() {
                @Override
                public void onComplete(ImageResponse response) {
                    told[0] = true;
                }
            });
        } finally {
            // CommConfig holds the policy statically, so it is put back to 1 even if the upload
            // throws.
            CommConfig.setUploadPolicy(1);
        }
        assertTrue(told[0]);
    }

    @Test
    public void usersRegisterFollowAndReadWhatConcernsThem() throws Exception {
        // Registering a free name answers the new user. A name already taken answers 40009, on
        // register as well as on the validity check.
        LoginResponse carol = await(LoginResponse.class, l -> sdk.register(user("Carol"), l));
        assertEquals("Carol", carol.result.name);
        assertEquals(40009, await(LoginResponse.class, l -> sdk.register(user("Alice"), l)).errCode);
        assertEquals(40009, await(SimpleResponse.class, l -> sdk.verifyUserNameValid("Bob", l)).errCode);
        assertEquals(0, await(SimpleResponse.class, l -> sdk.verifyUserNameValid("Dave", l)).errCode);

        login("u1", "Alice");
        Comment comment = new Comment();
        comment.feedId = "f100";
        comment.content = "hi Bob";
        await(SimpleResponse.class, l -> sdk.postComment(comment, l));
        await(SimpleResponse.class, l -> sdk.postLike("f100", l));
        await(Response.class, l -> sdk.followUser(user("u2"), l));
        assertEquals("u2", await(FansResponse.class, l -> sdk.fetchFollowedUser("u1", l)).result.get(0).id);
        assertEquals("hi Bob", await(FeedCommentResponse.class, l -> sdk.fetchPostedComments(0, l)).result.get(0).content);
        assertEquals(0, await(SimpleResponse.class, l -> sdk.spamUser("u2", l)).errCode);

        CommUser renamed = user("u1");
        renamed.name = "Alicia";
        // updateUserProfile reports through a CommListener, hence comm(l).
        assertEquals(0, await(Response.class, l -> sdk.updateUserProfile(renamed, comm(l))).errCode);
        // A portrait can go up as a 2x2 bitmap or as a file path. Both answer an icon URL under
        // images/.
        Bitmap portrait = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        String icon = await(PortraitUploadResponse.class, l -> sdk.updateUserProtrait(portrait, l)).iconUrl;
        File file = folder.newFile("p.png");
        Files.write(file.toPath(), new byte[] {9});
        assertTrue(await(PortraitUploadResponse.class, l -> sdk.updateUserProtrait(file.getPath(), l)).iconUrl.contains("images/"));
        ProfileResponse profile = await(ProfileResponse.class, l -> sdk.fetchUserProfile("u1", l));
        assertEquals("Alicia", profile.result.name);
        // Alice's only feed is f101 and she follows only u2, so both counts are 1.
        assertEquals(1, profile.feedCount);
        assertEquals(1, profile.followCount);
        assertTrue(icon.contains("images/"));

        // As Bob, the other side of Alice's actions shows: one fan, one received comment, the
        // mention in f101 and one like.
        login("u2", "Bob");
        assertEquals("u1", await(FansResponse.class, l -> sdk.fetchFans("u2", l)).result.get(0).id);
        assertEquals("hi Bob", await(FeedCommentResponse.class, l -> sdk.fetchReceivedComments(0, l)).result.get(0).content);
        assertEquals(List.of("f101"), ids(await(FeedsResponse.class, l -> sdk.fetchBeAtFeeds(0, l))));
        assertEquals("u1", await(LikeMeResponse.class, l -> sdk.fetchLikedRecords("u2", l)).result.get(0).creator.id);
        NotificationResponse news = await(NotificationResponse.class, l -> sdk.fetchNotifications(l));
        // Each count is 1: one like, one comment, one mention and one new fan, all aimed at Bob.
        assertEquals(List.of(1, 1, 1, 1), List.of(news.likeCount, news.commentCount, news.atCount, news.fansCount));
        await(Response.class, l -> sdk.cancelFollowUser(user("u2"), l));
        // initCommConfig answers uploadPolicy 1, the same value initSDK stores in the next test.
        assertEquals(1, await(ConfigResponse.class, l -> sdk.initCommConfig(l)).uploadPolicy);
    }

    @Test
    public void sdkEntryInitialisesLogsInAndOut() {
        Context context = RuntimeEnvironment.getApplication();
        // Starting from policy 0, the loop ends only once the config fetched by initSDK has stored
        // policy 1.
        CommConfig.setUploadPolicy(0);
        sdk.initSDK(context);
        boolean[] configured = new boolean[1];
        while (!configured[0]) {
            shadowOf(Looper.getMainLooper()).idle();
            configured[0] = CommConfig.getUploadPolicy() == 1;
        }

        // A login implementation registered under a name becomes current, and login hands it the
        // same context it was given.
        Context[] asked = new Context[1];
        AbsLoginImpl impl = new AbsLoginImpl() {
            @Override
            protected void onLogin(Context c, LoginListener listener) {
                asked[0] = c;
            }
        };
        LoginSDKManager.getInstance().addImpl("test_login", impl);
        LoginSDKManager.getInstance().useThis("test_login");
        assertSame(impl, LoginSDKManager.getInstance().getCurrentSDK());
        LoginSDKManager.getInstance().getCurrentSDK().login(context, null);
        assertSame(context, asked[0]);

        assertEquals(0, login("u1", "Alice"));
        assertEquals("Alice", CommConfig.getLoginUser().name);
        assertEquals(0, await(SimpleResponse.class, l -> sdk.postLike("f100", l)).errCode);
        int[] status = {-1};
        // Logout calls back before returning, with code 0, and clears the access token. A like
        // after that is refused with 40100.
        sdk.logout(context, new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int code, CommUser user) {
                status[0] = code;
            }
        });
        assertEquals(0, status[0]);
        assertNull(CommConfig.getAccessToken());
        assertEquals(40100, await(SimpleResponse.class, l -> sdk.postLike("f100", l)).errCode);
    }

    @Test
    public void aUserNameBreakingTheRulesIsRefusedWithoutARequest() {
        // With the server stopped, any answer other than -101 must come from the local name check.
        server.stop();
        SimpleResponse tooShort = await(SimpleResponse.class, l -> sdk.verifyUserNameValid("A", l));
        assertEquals(UserAPIImpl.ERR_CODE_USER_NAME_INVALID, tooShort.errCode);
        assertEquals(UserAPIImpl.ERR_CODE_USER_NAME_INVALID, await(LoginResponse.class,
                l -> sdk.register(user("no spaces"), l)).errCode);
        // Under DEFAULT rules with ANY length this name passes locally, so the request goes out
        // and meets the closed server: -101.
        assertEquals(-101, await(SimpleResponse.class, l -> sdk.verifyUserNameValid("Good_名字",
                CommUser.USERNAME_RULE.DEFAULT, CommUser.USERNAME_LEN_RULE.ANY, l)).errCode);
    }
}
