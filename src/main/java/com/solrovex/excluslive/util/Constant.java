/*
 * Gathers the app's shared constants in nested holder classes. These cover product identifiers for
 * subscriptions and token packs, numeric codes for ban levels, conversation lines and media types,
 * socket namespaces, Bundle argument keys, and camera and animation sizes. They also hold URL
 * templates for sharing media and for cash-out. The templates are built from Config.getWebServer()
 * when their holder class is initialized, and they carry java.util.Formatter placeholders, %1$d
 * and %s.
 */
package com.solrovex.excluslive.util;

import com.solrovex.excluslive.Config;

public class Constant {
    public class SubscriptionType {
        public static final String BIRMAN = "birman";
        public static final String BURMESE = "burmese";
        public static final String MAINE_COON = "maine_coon";
        public static final String RAGDOLL = "ragdoll";
        public static final String SIAMESE = "siamese";
        public static final String SPHYNX = "sphynx";
        public static final String OCICAT = "ocicat";
        public static final String TEST_SUB_1 = "test_subscription_1";
    }

    public class TokenPack {
        public static final String PACK_69 = "pack_69";
        public static final String PACK_129 = "pack_129";
        public static final String PACK_399 = "pack_399";
        public static final String PACK_819 = "pack_819";
        public static final String PACK_4199 = "pack_4199";
        public static final String PACK_8499 = "pack_8499";
    }

    public class TokenType {
        public static final String SUBSCRIPTION = "subscription";
        public static final String COIN = "coin";
    }

    public class BanLevel {
        /**
         * Levels are longs, 1 for muted and 2 for banned; no constant here covers a user with
         * neither.
         */
        public static final long MUTED = 1;
        public static final long BANNED = 2;
    }

    public class ConversationLineType {
        public static final long TEXT = 1;
        public static final long MEDIA = 2;
        public static final long GIFT = 3;
    }

    public static final long SEARCH_DELAY_TIME = 500;

    public static final class MediaType {
        public static final long PHOTO = 1;
        public static final long VIDEO = 2;
        public static final long STREAMING = 3;
        /**
         * INVALID_STREAMING (103) lies outside the 1 to 3 run of the other kinds, so a check for
         * values between PHOTO and STREAMING excludes it.
         */
        public static final long INVALID_STREAMING = 103;
    }

    public static class BuzzEffectType {
        public static final int BROADCAST = 1;
    }

    public class SocketNamespace {
        /**
         * Namespace strings for socket connections; the field named global has the value me.
         */
        public static final String global = "me";
        public static final String conversation = "conversation";
        public static final String liveStream = "live_stream";
    }

    /**
     * This class contains parameters for all the views
     */
    public static class ViewParam {
        /**
         * Keys for arguments placed in fragment Bundles, as FragmentNavigationManager does with
         * USER, NEEDED_TOKENS and IAP_ID. Each key must stay distinct, because a second put under
         * the same key in a Bundle overwrites the first.
         */
        public static final String MEDIA = "media";
        public static final String USER = "user";
        public static final String RANGE = "range";
        public static final String PREIOD = "period";
        public static final String SELECTED_IMAGE_PATH = "selected_image_path";
        public static final String IMAGE_ID = "image_id";
        public static final String IS_LAST_PAGE = "is_last_page";
        public static final String MESSAGE = "message";
        public static final String ITEM_PER_PAGE = "item_per_page";
        public static final String WEB_VIEW_URL = "web_view_url";
        public static final String LIVE_END = "live_end";
        public static final String CONVERSATION = "conversation";
        public static final String ID = "id";
        public static final String SEARCH_FILTER = "search_filter";
        public static final String SEARCH_FILTER_TYPE = "search_filter_type";
        public static final String TWITTER_TOKEN_SECRET = "twitter_token_secret";
        public static final String TWITTER_TOKEN_KEY = "twitter_token_key";
        public static final String CONFIRMATION_DATA = "confirmation_data";
        public static final String FACEBOOK_ACCESS_TOKEN = "facebook_access_token";
        public static final String GOOGLE_AUTH_CODE = "google_auth_code";
        public static final String MINIMIZE_MEDIA_PLAYER = "minimize_media_player";
        public static final String TITLE = "title";
        public static final String NEEDED_TOKENS = "needed_tokens";
        public static final String IS_PREMIUM_FAN = "is_premium_fan";
        public static final String FROM_LIVE_PAGE = "from_live_page";
        public static final String ITEMS = "items";
        public static final String IAP_ID = "iap_id";
        public static final String BAN_LEVEL = "ban_level";
        public static final String USER_ID = "user_id";
        public static final String MEDIA_ID = "media_id";
    }

    public static class CameraParam {
        public static final int HEIGHT = 640;
        public static final int WIDTH = 480;
    }

    public static class AnimationParam {
        public static final int animationTime = 350;
    }

    public static class Social {
        public static final String FACEBOOK = "facebook";
        public static final String TWITTER = "twitter";
        public static final String GOOGLE = "google";
    }

    public static class SocialSharing {
        /**
         * MEDIA_PATH is appended directly to Config.getWebServer() with no separator added, so the
         * server base must already end with one.
         */
        public static final String MEDIA_PATH = "play";
        public static final String MEDIA_PARAM = "mediaId";
        /**
         * Each template takes the media id as %1$d and names its network in sns. For example,
         * filling this one with 42 gives the server base followed by play?mediaId=42&sns= and the
         * FACEBOOK value.
         */
        public static final String SHARE_FACEBOOK_URL = Config.getWebServer() + MEDIA_PATH + "?"
                + MEDIA_PARAM + "=%1$d&sns=" + Social.FACEBOOK;
        public static final String SHARE_TWITTER_URL = Config.getWebServer() + MEDIA_PATH + "?"
                + MEDIA_PARAM + "=%1$d&sns=" + Social.TWITTER;
        public static final String SHARE_GOOGLE_URL = Config.getWebServer() + MEDIA_PATH + "?"
                + MEDIA_PARAM + "=%1$d&sns=" + Social.GOOGLE;

        public static final int GOOGLE_PLUS_REQUEST_CODE = 999;
    }

    /**
     * The %s receives the auth token as raw text; String.format does no URL encoding, so the token
     * goes into the query exactly as given.
     */
    public static final String CASHOUT_URL = Config.getWebServer() + "cashout?auth_token=%s";
}
