// Stand-in of Forge's event base.
package net.minecraftforge.eventbus.api;

public class Event {
}
