/*
 * Declares no members; GameCanvas and JMidlet implement it as a shared type.
 */
package com.dalsalix.app;

public interface GameHost {
}
