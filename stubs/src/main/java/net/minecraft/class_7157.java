// Stand-in for Minecraft's CommandRegistryAccess (class_7157); handed to command registration, unused by the stand-in.
package net.minecraft;

public interface class_7157 {
}
