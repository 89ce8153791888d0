package com.umeng.update;

/**
 * Stand-in for the Umeng update description; the stand-in agent never has a newer version to
 * describe.
 */
public class UpdateResponse {
}
