// Stand-in of Minecraft's synced-data serializer.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
