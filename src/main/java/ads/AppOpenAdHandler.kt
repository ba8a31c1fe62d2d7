package ads

/** AdService's rewarded-ad listener: BillingConnectionListener's ad part reloads after dismissal. */
typealias AppOpenAdHandler = BillingConnectionListener
