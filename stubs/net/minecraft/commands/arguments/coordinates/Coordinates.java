// Stand-in for Minecraft's Coordinates: three coordinates, each absolute or "~" relative to the
// source's position.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public record Coordinates(double x, boolean relX, double y, boolean relY, double z, boolean relZ) {
    /**
     * Minecraft builds this message from a translation key; the stub uses fixed English text.
     */
    private static final SimpleCommandExceptionType INCOMPLETE =
            new SimpleCommandExceptionType(Component.m_237113_("Incomplete (expected 3 coordinates)"));

    public static Coordinates parse(StringReader reader, boolean integers) throws CommandSyntaxException {
        double[] v = new double[3];
        boolean[] rel = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw INCOMPLETE.createWithContext(reader.getString(), reader.getCursor());
                reader.skip();
            }
            if (!reader.canRead()) throw INCOMPLETE.createWithContext(reader.getString(), reader.getCursor());
            // Only "~" and absolute values are handled here. Minecraft also accepts "^" local
            // coordinates, but here "^" fails as an invalid number.
            if (reader.peek() == '~') {
                reader.skip();
                rel[i] = true;
                v[i] = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0;
            } else {
                v[i] = integers ? reader.readInt() : reader.readDouble();
            }
        }
        return new Coordinates(v[0], rel[0], v[1], rel[1], v[2], rel[2]);
    }

    public Vec3 resolve(CommandSourceStack src) {
        Vec3 p = src.m_81371_();
        return new Vec3(relX ? p.f_82479_ + x : x, relY ? p.f_82480_ + y : y, relZ ? p.f_82481_ + z : z);
    }
}
