/*
 * Holds the request paths as constants grouped by area, plus two static lists that one screen
 * fills and the next one reads. Every path is relative and starts with "/", so it is appended to
 * AppConfig.BASE_URL. The lists are shared static ArrayLists whose contents last until someone
 * replaces them.
 */
package config;

import java.util.ArrayList;
import java.util.List;

import app.model.CategoryRealm;
import app.model.RewardItem;

/**
 * Server request paths. Each is relative to AppConfig.BASE_URL: CouponsRequest prefixes the base
 * URL to any url starting with "/".
 */
public class ApiUrls {

    /**
     * Coupon lines of the purchase opened last, handed to the ordered coupon list screen.
     */
    public static List<CategoryRealm> orderCoupons = new ArrayList<>();

    /**
     * Rewards of the claim opened last, handed to the ordered reward list screen.
     */
    public static List<RewardItem> orderedRewardItems = new ArrayList<>();

    /**
     * Each value starts with "/", so appending it to a base address without a trailing slash gives
     * exactly one separator, for example the base followed by "/stores".
     */
    public static class ApiEndpoints {

        // Account
        public static final String LOGIN = "/login";
        public static final String SOCIAL_LOGIN = "/social_login";
        public static final String SOCIAL_SIGNUP = "/social_signup";
        public static final String FORGOT_PASSWORD = "/forgot_password";
        public static final String VERIFY_OTP = "/verify_otp";
        public static final String RESEND_OTP = "/resend_otp";
        public static final String RESET_PASSWORD = "/reset_password";

        // Home, categories, stores
        public static final String CATEGORIES = "/categories";
        /**
         * Lower-camel names such as this one and offersUrl sit beside the upper-case ones. All are
         * plain constants and are used by their exact names.
         */
        public static final String saveCategoriesUrl = "/savecategoriesurl";
        public static final String STORES = "/stores";
        public static final String GET_STORE = "/get_store";
        public static final String GET_STORE_BY_NUMBER = "/get_store_by_number";

        // Coupons
        public static final String COUPONS = "/coupons";
        public static final String GET_COUPON_ORDERS = "/get_coupon_orders";
        public static final String APPLY_COUPON_URL = "/apply_coupon_url";
        /**
         * This is a different path from RESEND_OTP above: the coupon flow has its own
         * "/resend_otp_url".
         */
        public static final String RESEND_OTP_URL = "/resend_otp_url";

        // Offers, messages, reviews
        public static final String offersUrl = "/offersurl";
        public static final String likeDislikeUrl = "/likedislikeurl";
        public static final String messageUrl = "/messageurl";
        public static final String SEND_REVIEW = "/send_review";
        public static final String GET_REVIEWS = "/get_reviews";

        // Super rewards
        public static final String SUPER_REWARDS = "/super_rewards";
        public static final String API_GET_MY_SUPER_REWARD_ORDERS = "/api_get_my_super_reward_orders";
        public static final String updateRewardStatusUrl = "/updaterewardstatusurl";

        // Wallet, payments, plans
        public static final String TRANSACTIONS_URL = "/transactions_url";
        public static final String WALLET_BALANCE_URL = "/wallet_balance_url";
        public static final String PAYMENT_ORDER_URL = "/payment_order_url";
        public static final String UPDATE_WALLET = "/update_wallet";
        public static final String SCAN_TO_PAY = "/scan_to_pay";
        public static final String INITIATE_PAYMENT = "/initiate_payment";
        public static final String GET_SUBSCRIPTIONS = "/get_subscriptions";
        public static final String GENERATE_CHECKSUM = "/generate_checksum";
        public static final String UPGRADE_PLAN_URL = "/upgrade_plan_url";
        /**
         * This is a separate path from GENERATE_CHECKSUM, used for coupons.
         */
        public static final String COUPON_CHECKSUM = "/coupon_checksum";
        public static final String UPDATE_COUPON_URL = "/update_coupon_url";
        public static final String REFERRALS = "/referrals";
    }

    /**
     * Reward paths kept outside ApiEndpoints, in the same relative form.
     */
    public static class Api {
        public static final String REWARDS_URL = "/rewards_url";
        public static final String REWARD_CLAIMS_URL = "/reward_claims_url";
    }

    /**
     * tabCount is read once, when this class initializes. With AppConfig's five tabs it is 5, and
     * later changes to AppConfig.tabs do not update it.
     */
    public static class ApiMessages {

        /**
         * Number of home tabs.
         */
        public static int tabCount = AppConfig.tabs.size();

        /**
         * Fixed text for the about screen.
         */
        public static class AboutLabels {
            public static final String description =
                    "Buy coupons, claim super rewards and pay at the stores near you with your wallet.";
        }
    }
}
