// Stand-in for the Gemius stream SDK (not served): data about the player sending stream events.
package com.gemius.sdk.stream;

public class PlayerData {
}
