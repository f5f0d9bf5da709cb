// Stand-in for the Felink test configuration (outside code, not served): test mode is off.
package com.felink.common.test;

public class TestConfig {
    private static final TestConfig INSTANCE = new TestConfig();

    public static TestConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isTestMode() {
        return false;
    }
}
