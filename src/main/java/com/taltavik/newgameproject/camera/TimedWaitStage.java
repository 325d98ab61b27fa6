package com.taltavik.newgameproject.camera;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.anim.ScreenAnimImageRotate;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.restart.TextScreen;

/**
 * Used Attributes:
 * 	spawnX
 * 	spawnY
 */
public final class TimedWaitStage extends CamNode
{
	//FIELDS
	private byte state; 
	/**
	 * Created in onActivated, so update and renderAnchorLabel must not run before this node is
	 * activated.
	 */
	private ScreenAnimImageRotate timer;
	private boolean isFirstStart;
	private boolean lost;
	private float timeLimit = 3000;
	/**
	 * Reused on every debug draw so no Vector3 is allocated per frame.
	 */
	Vector3 debugPosition = new Vector3();
	
	//INGAME VARIABLES
	Vector3 spawnPoint;
	Vector3 playerStart;
	
	//CONSTRUCTORS
	public TimedWaitStage(String name, Vector3 pos, Properties<String,String> nodeData, Properties<String, String> aData)
	{
		super(name, pos, nodeData, aData);
		priority = 501;
		spawnPoint = new Vector3();
		// Both spawnX and spawnY are required, and each must parse as a float.
		spawnPoint.x = Float.parseFloat(aData.get("spawnX"));
		// The Y axis is flipped, so a spawnY of 120 places the player at -120.
		spawnPoint.y = Float.parseFloat(aData.get("spawnY")) * -1;
	}
	
	// States: 0 waits for the timer animation, 1 resets player and camera,
	// 2 waits for the zoom to finish, 3 runs the stage until the target times out
	@Override
	public void update()
	{
		// Runs before the switch so states 0 and 2 see the timer's new state in the same frame.
		timer.update();
		switch (state)
		{
			// The states run in order 0, 1, 2, 3 and never go backwards until onActivated resets
			// to 0.
			case 0:
				if(timer.getState() == 1)
				{
					state = 1;
				}
				break;
			case 1:
				timer.setState(1);
				GameController.player.position.x = spawnPoint.x;
				GameController.player.position.y = spawnPoint.y;
				Player.isDead = false;
				CameraManager.viewport.set(nodeData.camPosition.x, nodeData.camPosition.y, GameManager.screenHeight / nodeData.scale, GameManager.screenWidth / nodeData.scale);
				CameraManager.debugConfig.scale = nodeData.scale;
				this.currentScale = nodeData.scale;
				timer.setState(2);
				// True when this node is the exitNode of the node it was activated from.
				if(this.isFirstStart)
				{
					MusicManager.playMusicIfChanged(6);
					Player player = GameController.player;
					Player.isOnDeathTile = false;
					Player.isKnockedBack = false;
					if(Player.entityList != null)
					{
						Player.entityList.items.clear();
					}
					player.airTime = 0;
					
					if(!Player.isInTutorial && !Player.isDemo)
					{
						player.stateMachine.reset();
					}
					
					Player.isStunned = false;
					Player.isRecovering = false;
					player.isHidden = false;
					
					// Restores the layer that the bonus-area branch saved into attackStage.
					player.layer = player.attackStage;
					Player.isDead = false;
					
					GameStateManager.resume();
					
					
					Player.isDead = false;
					Player.isOnDeathTile = false;
					
					Player.isFrozen = false;
					
					// Set by the bonus-area branch; handled here once, then cleared so the switch is
					// not queued again.
					if(Player.isPaused3){
						if(Player.isGravityInverted)
							GameController.queueSwitch(2);
						else
							GameController.queueSwitchAt(Player.scoreMultiplier);
						Player.isPaused3 = false;
					}
				}
				else if (nodeData.isBonusArea)
				{
					MusicManager.playMusicIfChanged(7);
					Player player = GameController.player;
					// Keeps the current layer so a later first start can restore it.
					player.attackStage = player.layer;
					player.layer = 5;
					Player.isPaused3 = (Player.isDemo || Player.isInTutorial);
					if(Player.isPaused3)
					{
						// scoreMultiplier carries layer 5 here and is later passed to
						// queueSwitchAt.
						Player.scoreMultiplier = player.layer;
						GameController.queueSwitch(4);
					}
				}
				// Every branch of state 1 finishes within a single frame.
				this.state = 2;
				break;
			case 2: 
				if(timer.getState() == 3)
				{
					if(nodeData.timer != null)
					{
						nodeData.timer.showBones = true;
						nodeData.timer.active = true;
					}
					state = 3;
					// After this the stage is running, and canBePrime starts returning true.
					timer.dispose();
				}
				break;
			case 3:
				super.update();
				if(nodeData.timer != null)
				{
					nodeData.timer.update();
					// The currentState check keeps the timeout screen from being created again
					// while another state is showing.
					if(nodeData.timer.timeLeft < 0 && GameController.currentState == null)
					{
						nodeData.timer.showBones = false;
						nodeData.timer.active = false;
						GameController.setState(new TextScreen(GameController.getInstance(), "Timed Out!"));
					}
				}
				break;
		}
	}
	

	/**
	 * Draws the bounds green when this is the current node and grey otherwise, then adds the node
	 * data overlay.
	 */
	@Override
	public void renderDebug(PolygonSpriteBatch g, Vector3 offset)
	{
		if(CameraManager.currentNode.equals(this))
		{
			Bitmap2.drawBitmapSized(g, bounds.getX() - offset.x, bounds.getTop() - offset.y, bounds.getWidth(), bounds.getHeight(), 0, 255, 0, 150);
		}
		else 
		{
			Bitmap2.drawBitmapSized(g, bounds.getX() - offset.x, bounds.getTop() - offset.y, bounds.getWidth(), bounds.getHeight(), 128, 128, 128, 100);
		}
		debugPosition.x = bounds.getX();
		debugPosition.y = bounds.getTop();
		nodeData.drawDebug(g, offset, debugPosition); 
		
	}

	@Override
	public void renderAnchorLabel(PolygonSpriteBatch g) 
	{
		timer.render(g);
		if(nodeData.timer != null)
		{
			nodeData.timer.renderBatch(g);
			if(lost)
			{
				Bitmap2.drawTextScaled(g, "YOU LOSE!!!", 400, 240, 255, 255, 255, 255, 2);
				timeLimit = -16.666f;
			}
		}
	}
	
	@Override
	public String toString()
	{
		String result = "" + super.toString();
		return result;
	}
	
	@Override
	public void onActivated(CamNode from)
	{
		CameraManager.debugConfig.applyConfig(this.nodeData);
		// The shared config that the player's checks read from the current node before its first update.
		data = CameraManager.debugConfig;
		// Records where the camera focus was when this node was activated.
		playerStart = new Vector3();
		playerStart.x = CameraManager.focus.position.x;
		playerStart.y = CameraManager.focus.position.y;
		this.state = 0;
		timer = new ScreenAnimImageRotate();
		// from is null for the first node and at a refresh (a restart), which is no first start.
		isFirstStart = from != null && this.equals(from.nodeData.exitNode);
		lost = false;
		CameraManager.setCurrentNode(this);
		if(nodeData.isBonusArea)
		{
			// A bonus area keeps its current zoom by making scaleMax equal to the present
			// scale.
			nodeData.scrollFunction = 1;
			CameraManager.debugConfig.scaleMax = CameraManager.debugConfig.scale;
		}
		activatedCount++;
	}

	@Override
	public boolean canBePrime() 
	{
		return this.state == 3;
	}
	

}
