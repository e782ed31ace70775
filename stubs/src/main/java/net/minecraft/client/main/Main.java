// Stand-in for Minecraft 1.20.1's launcher: boots the mods in the stand-in host, then runs each console line as a host action.
package net.minecraft.client.main;

import com.bk.overhaul.api.BKStealth;
import com.bk.overhaul.event.BKCriticalHitEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public final class Main {
    private Main() {}

    /**
     * Unlike the game's launcher, which parses command-line options and opens a window, this
     * ignores args, runs headless and boots the mods through ModLoader. It then reads one action
     * per line from standard input until end of input or a line saying quit. Blank lines and lines
     * starting with # are skipped, and a RuntimeException from an action is printed rather than
     * ending the run.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        MinecraftServer server = ModLoader.boot(Path.of(System.getProperty("bk.gameDir", "run")));
        MinecraftForge.EVENT_BUS.addListener((BKCriticalHitEvent e) -> System.out.printf(
                "critical hit: %s on %s x%.2f%s%n", e.getAttacker().name, e.getTarget().name, e.getMultiplier(),
                e.isFromStealth() ? " (from stealth)" : ""));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                run(server, line.trim().split(" +"));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    private static void run(MinecraftServer server, String[] a) throws Exception {
        Minecraft mc = Minecraft.m_91087_();
        switch (a[0]) {
            case "join" -> server.join(a[1]);
            case "leave" -> server.leave((ServerPlayer) entity(server, a[1]));
            case "respawn" -> server.respawn((ServerPlayer) entity(server, a[1]));
            case "spawn" -> {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.m_135820_(a[1]));
                Entity mob = type.create(server.level);
                mob.name = a[2];
                mob.setPos(num(a[3]), num(a[4]), num(a[5]));
                server.level.addFreshEntity(mob);
            }
            case "move" -> entity(server, a[1]).setPos(num(a[2]), num(a[3]), num(a[4]));
            case "face" -> entity(server, a[1]).lookAt(entity(server, a[2]));
            case "velocity" -> entity(server, a[1]).setDeltaMovement(new Vec3(num(a[2]), num(a[3]), num(a[4])));
            case "sneak" -> {
                entity(server, a[1]).setShiftKeyDown(a[2].equals("on"));
                if (mc.connectedTo((ServerPlayer) entity(server, a[1]))) {
                    mc.f_91074_.setShiftKeyDown(a[2].equals("on")); // the client's own input
                }
            }
            case "light" -> server.level.light = Integer.parseInt(a[1]);
            case "equip" -> {
                ItemStack stack = new ItemStack(EquipmentSlot.valueOf(a[2].toUpperCase()), Integer.parseInt(a[3]));
                if (a.length > 5) {
                    stack.enchant(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("bkoverhaul", a[4])),
                            Integer.parseInt(a[5]));
                }
                ((LivingEntity) entity(server, a[1])).setItemSlot(EquipmentSlot.valueOf(a[2].toUpperCase()), stack);
            }
            case "modifier" -> { // a transient bonus, as a worn curio gives
                AttributeInstance instance = ((LivingEntity) entity(server, a[1]))
                        .m_21051_(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(a[2])));
                if (instance == null) {
                    throw new IllegalArgumentException(a[1] + " has no attribute " + a[2]);
                }
                instance.m_22118_(new AttributeModifier(UUID.randomUUID(), "modifier", num(a[3]), AttributeModifier.Operation.ADDITION));
                System.out.printf("%s %s %.4f%n", a[1], a[2], instance.m_22135_());
            }
            case "attack" -> ((LivingEntity) entity(server, a[1]))
                    .attack((LivingEntity) entity(server, a[2]), (float) num(a[3]), a.length > 4 && a[4].equals("jump"));
            case "target" -> {
                Mob mob = (Mob) entity(server, a[1]);
                mob.m_6710_((LivingEntity) entity(server, a[2]));
                System.out.println(mob.name + " targets " + (mob.m_5448_() == null ? "nothing" : mob.m_5448_().name));
            }
            case "tick" -> {
                for (int i = Integer.parseInt(a[1]); i > 0; i--) {
                    server.tick();
                }
            }
            case "state" -> state(server, (Player) entity(server, a[1]));
            case "frame" -> ImageIO.write(mc.renderFrame(), "png", new File(a[1]));
            case "f1" -> System.out.println("hideGui " + (mc.f_91066_.f_92062_ = !mc.f_91066_.f_92062_));
            case "reload" -> server.reload();
            case "console" -> server.runCommand(null, String.join(" ", Arrays.copyOfRange(a, 1, a.length)));
            default -> {
                if (a.length > 1 && a[1].startsWith("/")) {
                    server.runCommand((ServerPlayer) entity(server, a[0]), String.join(" ", Arrays.copyOfRange(a, 1, a.length)));
                } else {
                    System.out.println("unknown action: " + a[0]);
                }
            }
        }
    }

    private static void state(MinecraftServer server, Player player) {
        BKStealth s = (BKStealth) player;
        System.out.printf("%s: meter %.2f tier %d lookedAt %b exposure %.2f | health %.2f critChance %.4f critDamage %.4f armor %.1f%n",
                player.name, s.bk$meter(), s.bk$tier(), s.bk$lookedAt(), s.bk$exposure(), player.getHealth(),
                attribute(player, "crit_chance"), attribute(player, "crit_damage"),
                player.m_21051_(Attributes.f_22284_).m_22135_());
        Player local = Minecraft.m_91087_().f_91074_;
        if (local != null && local.m_20148_().equals(player.m_20148_())) {
            BKStealth c = (BKStealth) local;
            System.out.printf("%s (client): meter %.2f tier %d lookedAt %b exposure %.2f%n",
                    local.name, c.bk$meter(), c.bk$tier(), c.bk$lookedAt(), c.bk$exposure());
        }
    }

    private static double attribute(LivingEntity entity, String name) {
        var instance = entity.m_21051_(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("bkoverhaul", name)));
        return instance == null ? Double.NaN : instance.m_22135_();
    }

    private static Entity entity(MinecraftServer server, String name) {
        return server.level.entities.stream().filter(e -> e.name.equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no entity " + name));
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }
}
