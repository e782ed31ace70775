/*
 * Registers the /bkstealth command tree and routes each subcommand to StealthTeams for the calling
 * player. The requires check admits only sources whose entity is a ServerPlayer, so each handler
 * can fetch that player as "self". Handlers report refusals as error messages and return 0, and
 * report success as feedback that is not broadcast; add and remove return 1, and list returns the
 * number of allies.
 */
package com.bk.overhaul.command;

import com.bk.overhaul.stealth.StealthTeams;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Stealth team management for players: allies on a player's team do not
 * break their stealth.
 *
 *   /bkstealth add <player>
 *   /bkstealth remove <player>
 *   /bkstealth list
 */
public final class BKCommands {
    private BKCommands() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The add and remove branches each take one player argument, while list takes none.
        event.getDispatcher().register(
                Commands.m_82127_("bkstealth")
                        .requires(src -> src.m_81373_() instanceof ServerPlayer)
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(BKCommands::add)))
                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(BKCommands::remove)))
                        .then(Commands.m_82127_("list")
                                .executes(BKCommands::list)));
    }

    private static int add(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        ServerPlayer self = ctx.getSource().m_81375_();
        ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
        // The UUIDs are compared, so a player cannot add themselves; returning 0 marks the command
        // as failed.
        if (target.m_20148_().equals(self.m_20148_())) {
            ctx.getSource().m_81352_(Component.m_237113_("You are already on your own side."));
            return 0;
        }
        // The target's profile name is passed along with its UUID. A false result is reported as
        // the target already being on the team.
        if (!StealthTeams.add(self, target.m_20148_(),
                target.m_36316_().getName())) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    target.m_36316_().getName() + " is already on your team."));
            return 0;
        }
        // Feedback is built lazily by the supplier, and false keeps it from being broadcast to
        // other operators.
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "Added " + target.m_36316_().getName() + " \u2014 they will not break your stealth.")
                .m_130940_(ChatFormatting.AQUA), false);
        return 1;
    }

    private static int remove(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        ServerPlayer self = ctx.getSource().m_81375_();
        ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
        // Removal is keyed by UUID only, and a false result means that UUID was not on the
        // caller's team.
        if (!StealthTeams.remove(self, target.m_20148_())) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    target.m_36316_().getName() + " is not on your team."));
            return 0;
        }
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "Removed " + target.m_36316_().getName() + ".")
                .m_130940_(ChatFormatting.GRAY), false);
        return 1;
    }

    private static int list(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        ServerPlayer self = ctx.getSource().m_81375_();
        Map<UUID, String> team = StealthTeams.allies(self);
        if (team.isEmpty()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_(
                    "Your team is empty.").m_130940_(ChatFormatting.GRAY), false);
            return 0;
        }
        // The names come from the map values returned by StealthTeams.allies. For example, three
        // allies give "Team (3): a, b, c" and a return value of 3.
        String names = String.join(", ", team.values());
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "Team (" + team.size() + "): " + names).m_130940_(ChatFormatting.AQUA), false);
        return team.size();
    }
}
