/**
 * Plays sprite animations by advancing an AnimCursor through a sheet's step tables in game.sprites
 * and drawing each tick through game.animPlayer.playAnimation. update does a whole tick: it counts
 * the tick, draws, then moves to the next step. draw and nextFrame split that same work in two,
 * and must run in that order, because nextFrame uses the tableOffset that draw stores on the
 * cursor. Once a non-looping cursor is finished it is no longer counted or advanced, but it is
 * still drawn.
 */
public class Animator
{
    GameScreen game;

    public Animator(GameScreen game)
    {
        this.game = game;
    }

    // Counts the current frame, draws it and moves on to the next step once the frame has run out.
    public void update(AnimCursor cursor, int sheet, int anim, boolean loop)
    {
        // This is recomputed on every call, so a cursor can switch animations. For example, anim 2
        // reads animations[11], and step 3's length is then animationSteps[tableOffset + 13].
        cursor.tableOffset = this.game.sprites[sheet].animations[anim * 4 + 3];
        // A finished non-looping cursor skips counting, so frameDone keeps its last value and the
        // counter stays where the wrap left it.
        if (!loop)
        {
            if (!cursor.finished)
            {
                cursor.frameDone = false;
                ++cursor.frameCounter;
                if (cursor.frameCounter >= this.game.sprites[sheet].animationSteps[cursor.tableOffset + cursor.stepIndex * 4 + 1])
                {
                    cursor.frameDone = true;
                }
            }
        }
        else
        {
            cursor.frameDone = false;
            ++cursor.frameCounter;
            if (cursor.frameCounter >= this.game.sprites[sheet].animationSteps[cursor.tableOffset + cursor.stepIndex * 4 + 1])
            {
                cursor.frameDone = true;
            }
        }

        this.game.animPlayer.playAnimation(anim, cursor.x, cursor.y, cursor.frameDone, cursor.stepIndex, cursor.frameCounter, sheet);
        // The step advances only after drawing, so a step's last tick is drawn with frameDone
        // true. With a length of 3, the counter reads 1, 2 and 3; the third call draws with
        // frameDone true, then moves stepIndex on and resets the counter.
        if (cursor.frameCounter >= this.game.sprites[sheet].animationSteps[cursor.tableOffset + cursor.stepIndex * 4 + 1])
        {
            ++cursor.stepIndex;
            // Passing the last step wraps to step 0. Only a non-looping cursor is marked finished,
            // which stops later counting.
            if (cursor.stepIndex >= this.game.sprites[sheet].animations[anim * 4])
            {
                cursor.stepIndex = 0;
                if (!loop)
                {
                    cursor.finished = true;
                }
            }

            cursor.frameCounter = 0;
        }

    }

    public void draw(AnimCursor cursor, int sheet, int anim, boolean loop)
    {
        cursor.tableOffset = this.game.sprites[sheet].animations[anim * 4 + 3];
        if (!loop)
        {
            if (!cursor.finished)
            {
                cursor.frameDone = false;
                ++cursor.frameCounter;
                if (cursor.frameCounter >= this.game.sprites[sheet].animationSteps[cursor.tableOffset + cursor.stepIndex * 4 + 1])
                {
                    cursor.frameDone = true;
                }
            }
        }
        else
        {
            cursor.frameDone = false;
            ++cursor.frameCounter;
            if (cursor.frameCounter >= this.game.sprites[sheet].animationSteps[cursor.tableOffset + cursor.stepIndex * 4 + 1])
            {
                cursor.frameDone = true;
            }
        }

        this.game.animPlayer.playAnimation(anim, cursor.x, cursor.y, cursor.frameDone, cursor.stepIndex, cursor.frameCounter, sheet);
    }

    public void nextFrame(AnimCursor cursor, int sheet, int anim, boolean loop)
    {
        // Reads the tableOffset left by the draw call just before, so calling this without draw
        // can use another animation's rows.
        if (cursor.frameCounter >= this.game.sprites[sheet].animationSteps[cursor.tableOffset + cursor.stepIndex * 4 + 1])
        {
            ++cursor.stepIndex;
            if (cursor.stepIndex >= this.game.sprites[sheet].animations[anim * 4])
            {
                cursor.stepIndex = 0;
                if (!loop)
                {
                    cursor.finished = true;
                }
            }

            cursor.frameCounter = 0;
        }

    }
}
