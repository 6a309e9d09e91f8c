/*
 * Declares a class in the util package with no members.
 */
package org.valnoria.hqbdh_user_defined.util;

public class HotPotFishingLootBuilder {
}
