package iqt.iqqi.inputmethod.Resource;

/**
 * An analytics tracker that the app may hand to IMECommonOperator; the app ships none.
 */
public interface IQQIGoogleAnalyticsFramework {
}
