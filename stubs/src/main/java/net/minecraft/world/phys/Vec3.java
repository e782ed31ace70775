// Stand-in for Minecraft 1.20.1: a 3D vector.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);

    public double m_165925_() {
        return x * x + z * z;
    }

    public Vec3 m_82546_(Vec3 o) {
        return new Vec3(x - o.x, y - o.y, z - o.z);
    }

    public double m_82553_() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public Vec3 m_82490_(double f) {
        return new Vec3(x * f, y * f, z * f);
    }

    public double m_82526_(Vec3 o) {
        return x * o.x + y * o.y + z * o.z;
    }
}
