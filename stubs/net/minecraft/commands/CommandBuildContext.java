// Stand-in for Minecraft's CommandBuildContext: what command arguments may look up (the item
// registry, reached statically in the stand-in).
package net.minecraft.commands;

public final class CommandBuildContext {
}
