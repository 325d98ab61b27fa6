/*
 * Eases the owner's horizontal speed toward a target each tick and moves it along the facing
 * direction. nextState first zeroes the target, then lets the active input mode set the facing and
 * the target from the swing angle, then applies the speed. It never asks for a transition, because
 * it always returns null.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.cache.GeometryUtils;
import com.taltavik.newgameproject.GameStateManager;

public abstract class MovementState extends GameState {

    public float acceleration = 0.05f;
    public float targetSpeed;

    @Override
    public GameState nextState() {
        resetSpeed();
        handleDirectionInput();
        applySpeed();
        return null;
    }

    public void resetSpeed(){
        targetSpeed =0;
    }
    protected void applySpeed(){
        owner.velocity.x= interpolateSpeed(targetSpeed);
        // velocity.x stays a magnitude; the sign comes from the static Player.facingDirection,
        // scaled by jumpScale.
        owner.position.x+= owner.velocity.x *Player.facingDirection*Player.jumpScale;

    }

    public float interpolateSpeed(float targetSpeed){
        float rate,vel;
        if(targetSpeed==0){
            vel = GeometryUtils.applyDamping(owner.velocity.x,acceleration);
        }
        else{//interpolate
            //changes velocity.x relative to target velocity.x
            rate=acceleration;
            // Closes a fixed fraction of the gap each tick: going from 0 toward 4 with
            // acceleration 0.05 gives 0.2, then 0.39.
            vel=owner.velocity.x+rate*(targetSpeed-owner.velocity.x);
        }
        return vel;
    }
    protected void handleDirectionInput() {
        if(GameStateManager.modeTwoActive){
            Player.facingRight= false;
            Player.facingDirection=- 1;
            computeTargetSpeed();
        }

        // This is checked after mode two, so when both flags are set, mode one's facing wins.
        if(GameStateManager.modeOneActive) {
            Player.facingRight=  true;
            Player.facingDirection=  1;
            computeTargetSpeed();
        }

    }

    public void computeTargetSpeed(){
        targetSpeed = Player.maxLives *GeometryUtils.cosDegrees(owner.swingAngle);
    }
}
