// Stand-in for Brigadier's Message: a text that a command error or suggestion carries.
package com.mojang.brigadier;

@FunctionalInterface
public interface Message {
    String getString();
}
