// Stand-in for Minecraft's class_634 (ClientPlayNetworkHandler): the client end of the connection.
package net.minecraft;

public class class_634 {
    public final class_310 client;
    public final class_3244 connection;

    public class_634(class_310 client, class_3244 connection) {
        this.client = client;
        this.connection = connection;
    }
}
