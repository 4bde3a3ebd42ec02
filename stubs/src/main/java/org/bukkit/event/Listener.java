// Stand-in for the server API, written for this project.
package org.bukkit.event;

public interface Listener {
}
