package examples;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.CommunityTestBase;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example (README): starts the community stand-in, logs a user in, posts a feed, fetches the
 * latest feeds and prints them. Run: mvn -q test -Dtest=CommunityExample
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityExample extends CommunityTestBase {

    @Test
    public void run() {
        System.out.println("community stand-in at " + server.baseUrl());
        System.out.println("login status: " + login("u1", "Alice"));
        FeedItem item = new FeedItem();
        item.content = "Hello from the example";
        CommunitySDK community = sdk;
        // The post is awaited before fetching, so the new feed can be in the fetched list.
        await(FeedItemResponse.class, listener -> community.postFeed(item, listener));
        for (FeedItem feed : await(FeedsResponse.class, community::fetchLastestFeeds).result) {
            System.out.println(feed.id + "  " + feed.creator.name + ": " + feed.content);
        }
    }
}
