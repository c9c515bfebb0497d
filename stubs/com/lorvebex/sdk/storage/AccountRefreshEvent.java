/* Replacement for the maker's SDK class (not served by any registry): a plain EventBus event. */
package com.lorvebex.sdk.storage;

public class AccountRefreshEvent {
}
