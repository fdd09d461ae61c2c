// Stand-in for Forge's Event: the base of every event posted on the stand-in buses.
package net.minecraftforge.eventbus.api;

public class Event extends net.neoforged.bus.api.Event {
}
