/*
 * Listens on the application topic and hands each received operation to the bank bean's regOp. The
 * operation is therefore recorded after the publishing request has returned.
 */
package banque;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.EJB;
import javax.ejb.EJBException;
import javax.ejb.MessageDriven;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

/**
 * Enregistre chaque opération que OperationClient publie sur le topic jms/NewMessage.
 */
@MessageDriven(activationConfig = {
    @ActivationConfigProperty(propertyName = "destinationLookup", propertyValue = "java:app/jms/NewMessage"),
    @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic")
})
public class NewMessageBean implements MessageListener {
    @EJB
    private GestionBanqueLocal gestionnaire;

    @Override
    public void onMessage(Message message) {
        try {
            // The message must be an ObjectMessage holding an OperationBancaire, or the casts
            // throw.
            gestionnaire.regOp((OperationBancaire) ((ObjectMessage) message).getObject());
        } catch (JMSException ex) {
            // Rethrowing as EJBException reports the JMS failure to the container rather than
            // dropping it.
            throw new EJBException(ex);
        }
    }
}
